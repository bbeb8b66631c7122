/*
 * Plain data holder for one activity row, filled through the no-arg constructor and the setters.
 * state and is_joined are kept as the strings received. The int id is the object's whole identity:
 * equals and hashCode both use only it, so the one-argument constructor can build a probe object
 * for list lookups.
 */
package com.go2.amm.entity;

/**
 * 活动 (an activity a merchant can sign up for), parsed by fastjson from the "special_list" rows
 * of /api/special/list. The field names are the JSON keys.
 */
public class Active {
    /**
     * Sole basis of equals and hashCode. It is 0 until set, so two unfilled objects compare equal.
     */
    private int id;
    private String title;
    private String banner;
    private String start_time;
    private String end_time;
    /**
     * "1" 报名中, "2" 审核中, "3" 进行中, "4" 已结束.
     */
    private String state;
    /**
     * "1" once the user has signed up.
     */
    private String is_joined;
    /**
     * 活动规则
     */
    private String info;

    public Active() {
    }

    /**
     * Builds a lookup key with only the id set. All other fields stay null.
     */
    public Active(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIs_joined() {
        return is_joined;
    }

    public void setIs_joined(String is_joined) {
        this.is_joined = is_joined;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by id, so a list row is found with indexOf(new Active(id)).
        if (obj instanceof Active) {
            // Every other field is ignored. Example: two rows with id 7 but different titles or
            // states are equal.
            return id == ((Active) obj).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which keeps hashCode consistent with equals. Equal rows therefore
        // land in the same bucket of a HashSet or HashMap.
        return id;
    }
}
