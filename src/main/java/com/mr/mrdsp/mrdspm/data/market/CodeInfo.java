/*
 * Payload holding a code type and an array of codes; beanToJson copies both into the dataBody JSON
 * object.
 */
package com.mr.mrdsp.mrdspm.data.market;

import com.mr.mrdsp.mrdspm.json.KeyBean;

/**
 * 数据块
 */
public class CodeInfo extends KeyBean{
    short    m_cCodeType;//代码类型
    String[]    m_cCode;//代码(可以是证券代码、股票代码或行业代码等)

    /**
     * m_cCodeType keeps its default 0 until setM_cCodeType is called, so a body serialized right
     * after construction reports type 0.
     */
    public CodeInfo(String[] m_cCode) {
        this.m_cCode = m_cCode;
    }

    public short getM_cCodeType() {
        return m_cCodeType;
    }

    public void setM_cCodeType(short m_cCodeType) {
        this.m_cCodeType = m_cCodeType;
    }

    public String[] getM_cCode() {
        return m_cCode;
    }

    public void setM_cCode(String[] m_cCode) {
        this.m_cCode = m_cCode;
    }

    @Override
    public String toString() {
        String codeInfo = "{m_cCodeType:"+m_cCodeType+",m_cCode:"+getM_cCode().toString()+"}";
        return codeInfo;
    }
}
