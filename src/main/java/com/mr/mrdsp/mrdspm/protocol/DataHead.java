/*
 * Header of a market protocol packet: encoding and check bytes, credentials, source, location,
 * content length and request type. beanToJson copies all nine fields into "dataHead", and
 * jsonToBean rebuilds a header through the nine-argument constructor. Field initializers set
 * userid, passwd, longitude and latitude to "0" and logonSrc to "5". These initializers run before
 * each constructor body, so a field keeps its default only when the constructor does not assign
 * it.
 */
package com.mr.mrdsp.mrdspm.protocol;

import com.mr.mrdsp.mrdspm.json.KeyBean;

/**
 *  行情协议数据包头
 */
public class DataHead extends KeyBean {
    /**
     * Keeps every default; m_nType stays null, and encode, encrypt and length stay 0.
     */
    public DataHead() {
    }
    /**
     * encode comes before encrypt in this argument list, so callers must pass the two byte values
     * in that order.
     */
    public DataHead(byte encode, byte encrypt, String userid, String passwd,
                    int length, String m_nType, String logonSrc, String longitude, String latitude) {
        super();
        this.encode = encode;
        this.encrypt = encrypt;
        this.userid = userid;
        this.passwd = passwd;
        this.length = length;
        this.m_nType = m_nType;
        this.logonSrc = logonSrc;
        this.longitude = longitude;
        this.latitude = latitude;
    }
    /**
     * Sets only the request type. For example, new DataHead(MessageType.REQUESTTYPEHEARTBEAT)
     * still has userid "0", logonSrc "5" and length 0.
     */
    public DataHead(String type){
        this.m_nType =type;
    }
    private byte encode; // 编码方式
    private byte encrypt;// 数据报校验格式
    private String userid ="0"; // 用户ID
    private String passwd="0"; // 用户密码
    private String logonSrc="5";//用户来源默认为5
    private String longitude="0";// 经度
    private String latitude="0";  // 纬度
    // 数据包头
    private int length; // 数据包内容字节数
    /**
     * jsonToBean compares this value with the MessageType strings to decide whether the body is
     * kept.
     */
    private String m_nType; // 数据包的请求类型

    public byte getEncode() {
        return encode;
    }
    public void setEncode(byte encode) {
        this.encode = encode;
    }
    public byte getEncrypt() {
        return encrypt;
    }
    public void setEncrypt(byte encrypt) {
        this.encrypt = encrypt;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getPasswd() {
        return passwd;
    }
    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
    public String getLogonSrc() {
        return logonSrc;
    }
    public void setLogonSrc(String logonSrc) {
        this.logonSrc = logonSrc;
    }

    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public int getLength() {
        return length;
    }
    public void setLength(int length) {
        this.length = length;
    }
    public String getM_nType() {
        return m_nType;
    }
    public void setM_nType(String type) {
        this.m_nType = type;
    }
    @Override
    public String toString() {
        String dataHead = "{\"encode:\""+getEncode()+
                ",\"encrypt:\""+getEncrypt()+
                ",\"userid:\""+getUserid()+
                ",\"passwd:\""+getPasswd()+
                ",\"length:\""+getLength()+
                ",\"m_nType:\""+getM_nType()+
                ",\"logonSrc:\""+getLogonSrc()+
                ",\"longitude:\""+getLongitude()+
                ",\"latitude:\""+getLatitude()+
                "}";
        return dataHead;
    }
}
