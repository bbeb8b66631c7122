/*
 * Holds one product record as a plain bean whose fields are read and written only through their
 * getters and setters, with no checks or conversion. Many numeric-looking values (prices, stock,
 * flags, times) are kept as Strings, while others are ints or a double, so callers must supply
 * each in the form they will later read back. Identity is by id alone: equals compares only the
 * id, so two instances with different other fields but the same id count as equal.
 */
package com.go2.amm.entity;

import java.util.List;

/**
 * No field is final and no setter validates, so an instance may be partly filled and any field may
 * be null or 0 when read.
 */
public class Product {
	/**
	 * The time fields are stored as Strings and never parsed here, so their format is whatever the
	 * caller set.
	 */
	private String add_time ;
	private String article_number ;
	private String branding ;
	private String brand ;
	/**
	 * c_pv_num is a String while pv_num is an int; they are separate fields and setting one never
	 * changes the other.
	 */
	private String c_pv_num;
	/**
	 * int counters default to 0 when never set, so an unset count cannot be told apart from a real
	 * zero.
	 */
	private int collect_num;
	private String category_nid;
	private String color ;
	private String create_time ;
	private int publish_num;
	private int download_num;
	private int pv_num;
	private int sales;
	private String size ;
    private String id ;
    private String index_image;
    /**
     * These flags are Strings, unlike is_rz and is_leftover further down, which are ints; no value
     * set is enforced.
     */
    private String is_block ;
    private String is_direct_sale ;
    private String is_hide ;
    private String is_hide_stats ;
    private String is_highlight ;
    private String is_showcase ;
    private String is_treasure ;
    private String is_unique ;
    private int promotion_in;
    private String promotion_link;
    /**
     * price is a double, but whole_price and retail_price are Strings; the three are stored
     * independently and are never derived from one another.
     */
    private double price ;
    private int refurbish;
    private String refer_product_id ;
    private String retail_price ;
    private String state ;
    private String stock ;
    private String show_update_rank ;
    private int rank_open;
    private String sales_volume ;
    private String update_time ;
    private String user_id ;
    private String view_url ;
    private String whole_price ;
    private String product_code;
    private int is_rz;
    private int is_leftover;
    private String rank;
    /**
     * Stays null until setTags is called.
     */
    private List<String> tags;
    private String pirates_desc;
    /**
     * A separate field from is_hide_stats with its own getter and setter; writing one leaves the
     * other unchanged.
     */
    private String isHideStats;
    
    
    /**
     * 默认无参构造方法
     */
    public Product() {
		// Leaves every field at its default: null for Strings and the list, 0 for ints and the
		// double.
		super();
	}
    
    /**
     * 通过商品id构建商品对象
     */
    public Product(String id) {
		super();
		// Only the id is filled in, which is enough for equals, since equals reads nothing else.
		this.id = id;
	}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getArticle_number() {
        return article_number;
    }

    public void setArticle_number(String article_number) {
        this.article_number = article_number;
    }



    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public String getCategory_nid() {
        return category_nid;
    }

    public void setCategory_nid(String category_nid) {
        this.category_nid = category_nid;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIndex_image() {
        return index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public String getIs_unique() {
        return is_unique;
    }

    public void setIs_unique(String is_unique) {
        this.is_unique = is_unique;
    }

    public String getIs_showcase() {
        return is_showcase;
    }

    public void setIs_showcase(String is_showcase) {
        this.is_showcase = is_showcase;
    }

    public String getIs_direct_sale() {
        return is_direct_sale;
    }

    public void setIs_direct_sale(String is_direct_sale) {
        this.is_direct_sale = is_direct_sale;
    }

    public String getIs_highlight() {
        return is_highlight;
    }

    public void setIs_highlight(String is_highlight) {
        this.is_highlight = is_highlight;
    }

    public String getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(String is_hide) {
        this.is_hide = is_hide;
    }

    public String getIs_treasure() {
        return is_treasure;
    }

    public void setIs_treasure(String is_treasure) {
        this.is_treasure = is_treasure;
    }

    public String getIs_hide_stats() {
        return is_hide_stats;
    }

    public void setIs_hide_stats(String is_hide_stats) {
        this.is_hide_stats = is_hide_stats;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getRefer_product_id() {
        return refer_product_id;
    }

    public void setRefer_product_id(String refer_product_id) {
        this.refer_product_id = refer_product_id;
    }

    public String getIs_block() {
        return is_block;
    }

    public void setIs_block(String is_block) {
        this.is_block = is_block;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
	
	public int getPublish_num() {
        return publish_num;
    }

    public void setPublish_num(int publish_num) {
        this.publish_num = publish_num;
    }

    public int getDownload_num() {
        return download_num;
    }

    public void setDownload_num(int download_num) {
        this.download_num = download_num;
    }

    public int getPv_num() {
        return pv_num;
    }

    public void setPv_num(int pv_num) {
        this.pv_num = pv_num;
    }
    
    public String getC_pv_num() {
        return c_pv_num;
    }

    public void setC_pv_num(String c_pv_num) {
        this.c_pv_num = c_pv_num;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	
	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	
	public int getPromotion_in() {
		return promotion_in;
	}

	public void setPromotion_in(int promotion_in) {
		this.promotion_in = promotion_in;
	}

	public String getPromotion_link() {
		return promotion_link;
	}

	public void setPromotion_link(String promotion_link) {
		this.promotion_link = promotion_link;
	}

	public int getRank_open() {
		return rank_open;
	}

	public void setRank_open(int rank_open) {
		this.rank_open = rank_open;
	}

	public int getRefurbish() {
		return refurbish;
	}

	public void setRefurbish(int refurbish) {
		this.refurbish = refurbish;
	}

	public String getBranding() {
		return branding;
	}

	public void setBranding(String branding) {
		this.branding = branding;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public int getCollect_num() {
		return collect_num;
	}

	public void setCollect_num(int collect_num) {
		this.collect_num = collect_num;
	}
	
	public String getView_url() {
		return view_url;
	}

	public void setView_url(String view_url) {
		this.view_url = view_url;
	}
	
	public String getShow_update_rank() {
		return show_update_rank;
	}

	public void setShow_update_rank(String show_update_rank) {
		this.show_update_rank = show_update_rank;
	}
	
	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public int getIs_rz() {
		return is_rz;
	}

	public void setIs_rz(int is_rz) {
		this.is_rz = is_rz;
	}
	
	public int getIs_leftover() {
		return is_leftover;
	}

	public void setIs_leftover(int is_leftover) {
		this.is_leftover = is_leftover;
	}
	
	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * Stores the given list reference as is, and getTags returns that same reference, so later
	 * changes to the list by the caller show up here.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	
	public String getIsHideStats() {
		return isHideStats;
	}

	/**
	 * Affects only isHideStats, not is_hide_stats.
	 */
	public void setIsHideStats(String isHideStats) {
		this.isHideStats = isHideStats;
	}
	
	public String getPirates_desc() {
		return pirates_desc;
	}

	public void setPirates_desc(String pirates_desc) {
		this.pirates_desc = pirates_desc;
	}

	@Override
    public boolean equals(Object o) {
		// For null or a non-Product, Object.equals decides, which is identity and so false in both
		// cases.
		if (o==null||!(o instanceof Product)) {
			return super.equals(o);
		} else {
			// Calls getId() on the other product, so its id must be set; for example new
			// Product("42") equals another new Product("42") even if their prices differ.
			return ((Product)o).getId().equals(id);
		}
    }
}
