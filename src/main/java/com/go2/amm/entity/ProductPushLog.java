/*
 * Holds one entry of a product push record, filled from or written to JSON by fastjson. The
 * JSONField annotations tie the snake_case JSON keys to camelCase fields, so renaming a field does
 * not change its JSON key while the annotation stays.
 */
package com.go2.amm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductPushLog {
	@JSONField(name="article_number")
	private String articleNumber;
	@JSONField(name="auth_user_nick")
	private String authUserNick;
	@JSONField(name="create_time")
	private String createTime;
	/**
	 * Has no JSONField annotation, so its JSON key comes from the field or accessor name, not from
	 * a snake_case form.
	 */
	private String productId;
	@JSONField(name="publish_way")
	private String publishWay;
	private String taobaoLevel;
	/**
	 * Already in snake_case with no annotation, so its JSON key matches the field name.
	 */
	private String index_image;
	
	public String getArticleNumber() {
		return articleNumber;
	}
	public void setArticleNumber(String articleNumber) {
		this.articleNumber = articleNumber;
	}
	
	public String getAuthUserNick() {
		return authUserNick;
	}
	public void setAuthUserNick(String authUserNick) {
		this.authUserNick = authUserNick;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public String getPublishWay() {
		return publishWay;
	}
	public void setPublishWay(String publishWay) {
		this.publishWay = publishWay;
	}
	
	public String getTaobaoLevel() {
		return taobaoLevel;
	}
	public void setTaobaoLevel(String taobaoLevel) {
		this.taobaoLevel = taobaoLevel;
	}
	
	public String getIndex_image() {
		return index_image;
	}
	public void setIndex_image(String index_image) {
		this.index_image = index_image;
	}
}
