/*
 * Pairs one DataHead with one raw-typed DataBody, so any payload type can be attached;
 * JavaBean2Json reads and writes both parts.
 */
package com.mr.mrdsp.mrdspm.protocol;

import com.mr.mrdsp.mrdspm.json.KeyBean;

/**
 * 行情协议数据
 */
public class MarketProtocol extends KeyBean {
    private  DataHead dataHead;
    private  DataBody dataBody;

    public DataHead getDataHead() {
        return dataHead;
    }
    public void setDataHead(DataHead dataHead) {
        this.dataHead = dataHead;
    }
    public DataBody getDataBody() {
        return dataBody;
    }
    public void setDataBody(DataBody dataBody) {
        this.dataBody = dataBody;
    }
    @Override
    public String toString() {
        // Neither DataBody nor KeyBean overrides toString, so the body part prints in Object's
        // default class-name-and-hash form.
        String markInfo = "\"dataHead:\""+getDataHead()+
                ",\"dataBody:\""+getDataBody();
        return markInfo;
    }
}
