/*
 * Collects a role's details as JSON fields, each setter writing one snake_case key into the
 * inherited object; TfzPlatform.tfzSubmitExtendData adds the token and posts it.
 */
package com.ralrirex.game.sdk;

/** Role data for the TFZ server, kept as the JSON fields sent to its /role (null values are left out). */
public class TfzUserExtraData extends TfzServerFields {
    public void setDataType(int v) { set("data_type", v); }

    public void setServerID(String v) { set("server_id", v); }

    public void setServerName(String v) { set("server_name", v); }

    public void setRoleName(String v) { set("role_name", v); }

    /**
     * role_level is stored as text here, while TfzPayParams stores it as a number.
     */
    public void setRoleLevel(String v) { set("role_level", v); }

    public void setRoleID(String v) { set("role_id", v); }

    /**
     * money_num is also sent as a JSON string, not a number.
     */
    public void setMoneyNum(String v) { set("money_num", v); }

    public void setRoleCreateTime(long v) { set("role_create_time", v); }

    public void setGuildId(String v) { set("guild_id", v); }

    public void setGuildName(String v) { set("guild_name", v); }

    public void setGuildLevel(String v) { set("guild_level", v); }

    public void setGuildLeader(String v) { set("guild_leader", v); }

    public void setPower(int v) { set("power", v); }

    /**
     * The setter names aren't camel-cased the same way as their keys: this one writes
     * profession_id.
     */
    public void setProfessionid(int v) { set("profession_id", v); }

    public void setProfession(String v) { set("profession", v); }

    public void setGender(String v) { set("gender", v); }

    /**
     * Writes profession_role_id, and setProfessionrolename below writes profession_role_name.
     */
    public void setProfessionroleid(int v) { set("profession_role_id", v); }

    public void setProfessionrolename(String v) { set("profession_role_name", v); }

    public void setVip(int v) { set("vip", v); }
}
