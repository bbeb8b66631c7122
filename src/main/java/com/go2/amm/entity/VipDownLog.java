/*
 * Holds one member's row of download statistics: the member's name, whether they follow the store
 * and have collected its goods, and a count kept as text.
 */
package com.go2.amm.entity;

/**
 * One member's download statistics, an element of VipDownLogBean.getVipDownLogs(). The JSON keys
 * are the field names.
 */
public class VipDownLog {
    private String userName;
    private boolean isFollow;
    private boolean isCollection;
    /**
     * 代理款数
     */
    private String num;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Booleans use getIs and setIs accessors, so by bean naming the properties are isFollow and
     * isCollection, the same as the fields.
     */
    public boolean getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
