/*
 * Stores users as LitePal rows through DataSupport: the signed-in session with its credentials,
 * token and their encoded forms, plus the profile fields of the user and of chat peers. The 2B
 * counters and messages are held only in memory on this object through @Column(ignore = true).
 * Their getters fill them lazily from the newest PublishData row and from all MessageData rows, so
 * a row loaded from the database can still answer for them. The setters replace that cache on this
 * object only and never touch the database.
 */
package com.go2.amm.entity;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息: the signed-in user (the session) and the chat peers whose profiles were fetched, stored
 * through LitePal one row per userId. The sign-in fills the session fields, /api/public/baseinfo the
 * profile, /api/public/avatar a peer's profile.
 */
public class UserInfoBean extends DataSupport {
    /**
     * Has no setter; it is set only through the one-argument constructor or by LitePal when it
     * loads a row.
     */
    private String userId;
    /**
     * The account and password typed at sign-in, kept for the silent sign-in again
     * (LoginRetrier) when the session has expired.
     */
    private String account;
    private String pwd;
    /**
     * Session token from the sign-in reply.
     */
    private String token;
    /**
     * PlatformIdUtils.encode of token and of userId, sent with every request.
     */
    private String encryptToken;
    private String encryptUserId;
    /**
     * Sign-in type: "1" 1B (merchant / supplier), "0" 2B (reseller / buyer).
     */
    private String type;
    private String source;
    private String thirdId;
    private String photoUrl;
    private String nickName;
    /**
     * 认证类型, "0" when not certified.
     */
    private String authType;
    private String authTypeShow;
    private String email;
    /**
     * followNum, level and score are ints, so a missing value reads as 0.
     */
    private int followNum;
    private int level;
    private String mobile;
    private String balance;
    /**
     * "inner" or "outer".
     */
    private String supplier_type;
    /**
     * JSON text of the notices array.
     */
    private String notices;
    private String qq;
    private int score;
    private String address;
    private String brand;
    /**
     * "1" for a member.
     */
    private String is_vip;

    /**
     * The 2B home counters and marquee. They are stored in their own tables (PublishData, MessageData)
     * when the profile is fetched, not in this row, and read back from there when this object was
     * loaded from the database.
     */
    @Column(ignore = true)
    private PublishData publishData;
    @Column(ignore = true)
    private List<MessageData> messageList;

    /**
     * LitePal and fastjson need this no-argument constructor to create instances; it leaves userId
     * null.
     */
    public UserInfoBean() {
    }

    public UserInfoBean(String userId) {
        this.userId = userId;
    }

    /**
     * Whether the user signed in as a 1B user (merchant / supplier); otherwise 2B (reseller).
     */
    public boolean is1BUser() {
        // Comparing with "1".equals makes a null type, before sign-in fills it, count as 2B
        // instead of throwing.
        return "1".equals(type);
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEncryptToken() {
        return encryptToken;
    }

    public void setEncryptToken(String encryptToken) {
        this.encryptToken = encryptToken;
    }

    public String getEncryptUserId() {
        return encryptUserId;
    }

    public void setEncryptUserId(String encryptUserId) {
        this.encryptUserId = encryptUserId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthTypeShow() {
        return authTypeShow;
    }

    public void setAuthTypeShow(String authTypeShow) {
        this.authTypeShow = authTypeShow;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSupplier_type() {
        return supplier_type;
    }

    public void setSupplier_type(String supplier_type) {
        this.supplier_type = supplier_type;
    }

    public void setNotices(String notices) {
        this.notices = notices;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Never null: the counters of the last profile fetch, or all zero when there are none.
     */
    public PublishData getPublishData() {
        // Queries only when nothing is cached; once a value is set, even through setPublishData,
        // it is returned without reading the database.
        if (publishData == null) {
            // Ordering by id descending with a limit of 1 picks the row with the highest id; with
            // stored ids 3, 7 and 5 it returns the row with id 7.
            List<PublishData> stored = DataSupport.order("id desc").limit(1).find(PublishData.class);
            // An empty table gives a new PublishData holding default values, and that object is
            // not saved.
            publishData = stored == null || stored.isEmpty() ? new PublishData() : stored.get(0);
        }
        return publishData;
    }

    /**
     * Passing null clears the cache, so the next getPublishData reads the table again.
     */
    public void setPublishData(PublishData publishData) {
        this.publishData = publishData;
    }

    /**
     * Never null: the messages of the last profile fetch, possibly none.
     */
    public List<MessageData> getMessageList() {
        if (messageList == null) {
            // Orders by id ascending, so messages come back in the order they were saved. The
            // query has no condition, so it returns every MessageData row.
            List<MessageData> stored = DataSupport.order("id").find(MessageData.class);
            // A null result becomes an empty list; an empty result is kept as it is.
            messageList = stored == null ? new ArrayList<MessageData>() : stored;
        }
        return messageList;
    }

    /**
     * As with setPublishData, null makes the next getMessageList query the table again.
     */
    public void setMessageList(List<MessageData> messageList) {
        this.messageList = messageList;
    }
}
