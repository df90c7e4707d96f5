/*
 * Holds the game's role report: ids, names, level and server, all as strings. actionType can be
 * read from outside but has no setter. toString lists every field for logging.
 */
package com.fy.simplesdk;

/**
 * Role report from the game. actionType is a number as text; null reads as 0.
 */
public class RoleInfo {

    private String roleId;
    private String roleName;
    /**
     * Level is text, not a number, matching the String roleLevel that FYGameSdk.submitRoleInfo
     * takes.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String actionType;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "RoleInfo [roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName
                + ", actionType=" + actionType + "]";
    }
}
