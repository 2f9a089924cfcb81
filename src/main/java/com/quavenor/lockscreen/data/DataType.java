package com.quavenor.lockscreen.data;

/**
 * Specifies the type of data.
 */
public enum DataType {
    /**
     * Each constant's name() is what the parsers return from getDataType.
     */
    Dir("列表"), Game("游戏"), Software("软件"), Netgame("网游"), Comment("评论") , ServerMessage("服务器消息"), NetgameChannel("网游频道");

    /** 描述 */
    public String desc;

    private DataType(String desc) {
        this.desc = desc;
    }
}
