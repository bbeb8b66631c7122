/*
 * Holds one record with title, time, enrollment and pricing fields, plus a list of product
 * entries. Each value is a plain mutable field with a getter and setter named after a snake_case
 * field, so a bean mapper such as fastjson can match them by property name. Neither class
 * validates, converts or copies anything, so times, prices and flags come out exactly as they were
 * set. The nested product class has extra fields that fastjson is told to skip, so only code that
 * calls their setters fills them.
 */
package com.go2.amm.entity;

import com.alibaba.fastjson.annotation.JSONType;

import java.util.List;

public class ActiveDetail {
  private int agree;
  private String allow_type;
  private String allow_value;
  private String banner;
  private int clearance;
  /**
   * All time fields, this one included, are kept as raw strings with no parsing or format check,
   * so comparing or ordering them is up to the caller.
   */
  private String create_time;
  /**
   * discount is a String while clearance is an int, so numeric use of discount needs parsing by
   * the caller, and a null stays null.
   */
  private String discount;
  private String end_time;
  private String enroll_end_time;
  private String enroll_start_time;
  private int id;
  /**
   * is_joined is a String, unlike the int flags is_multiple and limit_status, so callers must
   * compare it as text rather than as a number.
   */
  private String is_joined;
  private int is_multiple;
  private int limit_status;
  private String normal;
  private int num;
  private String show_section;
  private String source;
  private int spot;
  private String start_time;
  private int state;
  private String title;
  private String type;
  private String update_time;
  private String url;
  /**
   * Each product also has its own clearance_price; the two are separate fields and nothing here
   * keeps them in step.
   */
  private String clearance_price;

  /**
   * Null until set. The setter stores the given list reference itself, so later changes to that
   * list show through getProducts.
   */
  private List<ProductsProduct> products;

  public int getAgree() {
    return agree;
  }

  public void setAgree(int agree) {
    this.agree = agree;
  }

  public String getAllow_type() {
    return allow_type;
  }

  public void setAllow_type(String allow_type) {
    this.allow_type = allow_type;
  }

  public String getAllow_value() {
    return allow_value;
  }

  public void setAllow_value(String allow_value) {
    this.allow_value = allow_value;
  }

  public String getBanner() {
    return banner;
  }

  public void setBanner(String banner) {
    this.banner = banner;
  }

  public int getClearance() {
    return clearance;
  }

  public void setClearance(int clearance) {
    this.clearance = clearance;
  }

  public String getCreate_time() {
    return create_time;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public String getDiscount() {
    return discount;
  }

  public void setDiscount(String discount) {
    this.discount = discount;
  }

  public String getEnd_time() {
    return end_time;
  }

  public void setEnd_time(String end_time) {
    this.end_time = end_time;
  }

  public String getEnroll_end_time() {
    return enroll_end_time;
  }

  public void setEnroll_end_time(String enroll_end_time) {
    this.enroll_end_time = enroll_end_time;
  }

  public String getEnroll_start_time() {
    return enroll_start_time;
  }

  public void setEnroll_start_time(String enroll_start_time) {
    this.enroll_start_time = enroll_start_time;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getIs_joined() {
    return is_joined;
  }

  public void setIs_joined(String is_joined) {
    this.is_joined = is_joined;
  }

  public int getIs_multiple() {
    return is_multiple;
  }

  public void setIs_multiple(int is_multiple) {
    this.is_multiple = is_multiple;
  }

  public int getLimit_status() {
    return limit_status;
  }

  public void setLimit_status(int limit_status) {
    this.limit_status = limit_status;
  }

  public String getNormal() {
    return normal;
  }

  public void setNormal(String normal) {
    this.normal = normal;
  }

  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public String getShow_section() {
    return show_section;
  }

  public void setShow_section(String show_section) {
    this.show_section = show_section;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public int getSpot() {
    return spot;
  }

  public void setSpot(int spot) {
    this.spot = spot;
  }

  public String getStart_time() {
    return start_time;
  }

  public void setStart_time(String start_time) {
    this.start_time = start_time;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getUpdate_time() {
    return update_time;
  }

  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getClearance_price() {
    return clearance_price;
  }

  public void setClearance_price(String clearance_price) {
    this.clearance_price = clearance_price;
  }

  public List<ProductsProduct> getProducts() {
    return products;
  }

  public void setProducts(
      List<ProductsProduct> products) {
    this.products = products;
  }

  /**
   * fastjson's ignores list makes it skip these five properties when mapping this class. After
   * parsing, discount_price, discount_lable, discount_rate, input_price and product_num keep their
   * Java defaults (0 or null), and they are left out when the object is written; only their
   * setters fill them.
   */
  @JSONType(ignores={"discount_price", "discount_lable", "discount_rate", "input_price", "product_num"})
  public static class ProductsProduct {

    private String article_number;
    private String audit_state;
    private String clearance_price;
    private String index_image;
    // num is a String here but an int on the outer class; product_num is a separate int field.
    private String num;
    // price and the other price fields are float, so an amount like 9.99 is held only
    // approximately, while clearance_price stays a String.
    private float price;
    private String product_id;
    private String title;
    private float discount_price;
    private String discount_lable;
    private int discount_rate;
    private float input_price;
    private int product_num;

    public String getArticle_number() {
      return article_number;
    }

    public void setArticle_number(String article_number) {
      this.article_number = article_number;
    }

    public String getAudit_state() {
      return audit_state;
    }

    public void setAudit_state(String audit_state) {
      this.audit_state = audit_state;
    }

    public String getClearance_price() {
      return clearance_price;
    }

    public void setClearance_price(String clearance_price) {
      this.clearance_price = clearance_price;
    }

    public String getIndex_image() {
      return index_image;
    }

    public void setIndex_image(String index_image) {
      this.index_image = index_image;
    }

    public String getNum() {
      return num;
    }

    public void setNum(String num) {
      this.num = num;
    }

    public float getPrice() {
      return price;
    }

    public void setPrice(float price) {
      this.price = price;
    }

    public String getProduct_id() {
      return product_id;
    }

    public void setProduct_id(String product_id) {
      this.product_id = product_id;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public float getDiscount_price() {
      return discount_price;
    }

    public void setDiscount_price(float discount_price) {
      this.discount_price = discount_price;
    }

    public String getDiscount_lable() {
      return discount_lable;
    }

    public void setDiscount_lable(String discount_lable) {
      this.discount_lable = discount_lable;
    }

    public int getDiscount_rate() {
      return discount_rate;
    }

    public void setDiscount_rate(int discount_rate) {
      this.discount_rate = discount_rate;
    }

    public float getInput_price() {
      return input_price;
    }

    public void setInput_price(float input_price) {
      this.input_price = input_price;
    }

    public int getProduct_num() {
      return product_num;
    }

    public void setProduct_num(int product_num) {
      this.product_num = product_num;
    }
  }
}
