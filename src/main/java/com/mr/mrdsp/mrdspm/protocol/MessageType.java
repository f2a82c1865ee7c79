package com.mr.mrdsp.mrdspm.protocol;

/**
 * 请求类型和响应类型请求行情数据
 */
public class MessageType {
	// 数据报 报请秘钥通讯
	public final static String REQUESTTYPEAUTHENTICATION = "REQUESTTYPEAUTHENTICATION";
    //心跳
    public final static String REQUESTTYPEHEARTBEAT = "REQUESTTYPEHEARTBEAT"; //心跳
    //离开
    public final static String REQUESTTYPEQUIT = "REQUESTTYPEQUIT"; //离开

	/**
	 * 行情业务逻辑
     */
    // 行情数据代码请求
    // 行情数据请求
    // 行情数据自发请求
    // 行情数据停止请求
    public final static  String[] REQUESTTYPEMARKET = {
			"REQUESTTYPEMARKETCODE",
			"REQUESTTYPEMARKETDATA",
			"REQUESTTYPEAUTOPUSH",
            "REQUESTTYPESTOPPUSH",
	};

	/**资讯业务逻辑
     */
    // 资讯数据代码请求
    // 资讯数据请求
    public final static  String[] REQUESTTYPEINFO = {
            "REQUESTTYPEINFOCODE",
            "REQUESTTYPEINFODATA",
    };
}
