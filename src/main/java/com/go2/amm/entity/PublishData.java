/*
 * Holds seven int counters in one record. Extending LitePal's DataSupport lets an instance be
 * saved and queried through LitePal, which maps each field to a column, so renaming a field
 * changes the stored column.
 */
package com.go2.amm.entity;

import org.litepal.crud.DataSupport;

public class PublishData extends DataSupport{
	/**
	 * Each counter defaults to 0 until set; the setters store any int, including negatives.
	 */
	private int taobao;
	private int ali;
	private int vdian;
	private int weixin;
	private int weixin_sns;
	private int jd;
	private int mogujie;
    // getter and setter
	public int getTaobao() {
		return taobao;
	}

	public void setTaobao(int taobao) {
		this.taobao = taobao;
	}

	public int getAli() {
		return ali;
	}

	public void setAli(int ali) {
		this.ali = ali;
	}

	public int getWeixin() {
		return weixin;
	}

	public void setWeixin(int weixin) {
		this.weixin = weixin;
	}

	public int getVdian() {
		return vdian;
	}

	public void setVdian(int vdian) {
		this.vdian = vdian;
	}

	public int getJd() {
		return jd;
	}

	public void setJd(int jd) {
		this.jd = jd;
	}
	
	public int getWeixin_sns() {
        return weixin_sns;
    }

    public void setWeixin_sns(int weixin_sns) {
        this.weixin_sns = weixin_sns;
    }
    
    public int getMogujie() {
        return mogujie;
    }

    public void setMogujie(int mogujie) {
        this.mogujie = mogujie;
    }
}
