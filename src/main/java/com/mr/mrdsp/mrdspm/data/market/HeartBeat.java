/*
 * Plain bean with a short type plus a byte index and a byte operator. beanToJson expands only
 * CodeInfo payloads, so a HeartBeat placed in a DataBody serializes as an empty dataBody object.
 */
package com.mr.mrdsp.mrdspm.data.market;

import com.mr.mrdsp.mrdspm.json.KeyBean;

public class HeartBeat extends KeyBean {
    private short  m_nType;//类型
    private byte   m_nIndex;//索引
    private byte   m_cOperator;//操作符

    public short getM_nType() {
        return m_nType;
    }

    public void setM_nType(short m_nType) {
        this.m_nType = m_nType;
    }

    public byte getM_nIndex() {
        return m_nIndex;
    }

    public void setM_nIndex(byte m_nIndex) {
        this.m_nIndex = m_nIndex;
    }

    public byte getM_cOperator() {
        return m_cOperator;
    }

    public void setM_cOperator(byte m_cOperator) {
        this.m_cOperator = m_cOperator;
    }

    @Override
    public String toString() {
        // Builds the text by plain string concatenation, not through a JSON encoder.
        String strHB = "{\"m_nType:\""+m_nType+",\"m_nIndex:\""+m_nIndex+",\"m_cOperator:\"}"+m_cOperator+"}";
        return strHB;
    }
}
