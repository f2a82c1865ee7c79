package com.mr.mrdsp.mrdspm.json;

import java.io.Serializable;

/**客户端jackson的支持基类
 */
public class KeyBean implements Serializable {
	/**支持JAVABEAN 转换为JSON格式的string字符串
	 */
	public final  static JavaBean2Json JavaBean=new JavaBean2Json();
}
