/*
 * Reads a catalog XML stream with the Android pull parser into CatalogInfo groups, each holding
 * Product entries, and each product its MarginRatios list. A start tag for catalogInfos, product
 * or marginRatios creates the current object, and leaf elements fill whichever object is open, so
 * ratios must sit inside products and products inside catalogInfos. When a product closes, it may
 * also seed the quotation table through QuotationDao, depending on the row count and the "isfirst"
 * preference. The version text goes into a static field that getVersion returns.
 */
package com.fo178.gky.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.MarginRatios;
import com.fo178.gky.bean.Product;
import com.fo178.gky.db.DBQuotation;
import com.fo178.gky.db.QuotationDao;
import com.fo178.gky.util.SharedPrefUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用Pull解析XML文件
 * 
 */
public class CatalogInfosXmlPullParser implements ICatalogInfosParser {
	private QuotationDao quoDao;

	private String tagName;
	/**
	 * Static, so it holds the version from the most recent parse across all instances, and it
	 * stays null until a version element has been read.
	 */
	public static String ver;

	@Override
	public List<CatalogInfo> doParse(InputStream in, Context context) {
		Log.d("h4db", "doparse??");
		quoDao = new QuotationDao(context);
		List<CatalogInfo> mList = null;
		List<Product> plist = null;
		Product product = null;
		List<MarginRatios> mrList = null;
		MarginRatios mRatios = null;
		CatalogInfo obj = null;
		com.fo178.gky.bean.Version version = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(in, "utf-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					version = new com.fo178.gky.bean.Version();
					mList = new ArrayList<CatalogInfo>();
					break;
				case XmlPullParser.START_TAG:
					// Leaf elements are read with nextText, which leaves the parser on their end
					// tag, and next() then steps past it, so the END_TAG branch only ever sees
					// container elements.
					tagName = parser.getName(); // 获取解析器当前指向的元素的名称
					if ("version".equals(tagName)) {
						version.setVersion(parser.nextText());
						ver = version.getVersion();
					} else if ("catalogInfos".equals(tagName)) {
						obj = new CatalogInfo();
						plist = new ArrayList<Product>();
					} else if ("typeCode".equals(tagName)) {
						obj.setTypeCode(parser.nextText());
					} else if ("typeName".equals(tagName)) {
						obj.setTypeName(parser.nextText());
					} else if ("order".equals(tagName) && product == null) {
						obj.setOrder(parser.nextText());
					} else if ("product".equals(tagName)) {
						mrList = new ArrayList<MarginRatios>();
						product = new Product();
					} else if ("typeId".equals(tagName)) {
						product.setTypeId(parser.nextText());
					} else if ("code".equals(tagName)) {
						product.setCode(parser.nextText());

					} else if ("name".equals(tagName)) {
						product.setName(parser.nextText());
					} else if ("istop".equals(tagName)) {
						product.setIstop(parser.nextText());
					} else if ("order".equals(tagName)) {
						product.setOrder(parser.nextText());
					} else if ("marginRatios".equals(tagName)) {			
						mRatios = new MarginRatios();
					} else if ("beginfund".equals(tagName)) {
						mRatios.setBeginfund(parser.nextText());
					} else if ("endfund".equals(tagName)) {
						mRatios.setEndfund(parser.nextText());
					} else if ("marginRatio".equals(tagName) && mRatios != null) {
						mRatios.setMarginRatio(parser.nextText());
					} else if ("productcode".equals(tagName)) {
						mRatios.setProductcode(parser.nextText());
					} else if ("marginRatio".equals(tagName)) {
						product.setMarginRatio(parser.nextText());
					} else if ("commissionRate".equals(tagName)) {				
						product.setCommissionRate(parser.nextText());
					} else if ("unit".equals(tagName)) {
						product.setUnit(parser.nextText());
						
					} else if ("isdefault".equals(tagName)) {
						product.setIsdefault(parser.nextText());
					} else if ("maxPositionNum".equals(tagName)) {
						product.setMaxPositionNum(parser.nextText());
					} else if ("singleCommissionMinNum".equals(tagName)) {
						product.setSingleCommissionMinNum(parser.nextText());
					} else if ("singleCommissionMaxNum".equals(tagName)) {
						product.setSingleCommissionMaxNum(parser.nextText());
					} else if ("point".equals(tagName)) {
						product.setPoint(parser.nextText());
					} else if ("poundage".equals(tagName)) {
						product.setPoundage((parser.nextText()));
					} else if ("backwardation".equals(tagName)) {
						product.setBackwardation(parser.nextText());
					} else if ("pcode".equals(tagName)) {
						product.setPcode(parser.nextText());
					} else if ("pname".equals(tagName)) {
						product.setPname(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (!"version".equals(parser.getName())) {
						if ("marginRatios".equals(parser.getName())) {
							// The same list is set on the product again after each ratio is added,
							// and clearing mRatios sends later marginRatio tags to the product.
							mrList.add(mRatios);
							product.setMarginRatioList(mrList);
							mRatios = null;
						} else if ("product".equals(parser.getName())) {
							// Seeding runs only while the table has fewer than 5 rows and the
							// isfirst preference is true or absent. Example: with 4 rows stored,
							// the first listed code not yet in the table is inserted, the count
							// becomes 5, and later products in this parse insert nothing.
							int count = (int) quoDao.getCount();

							SharedPrefUtil share = new SharedPrefUtil(context,
									"data");
							boolean isFirst = share.getBoolean("isfirst", true);
							if (count < 5 && isFirst) {

								if((TextUtils.equals(product.getCode(), "YGGDAG"))
										|| (TextUtils.equals(product.getCode(), "YGYDCL"))
										|| (TextUtils.equals(product.getCode(), "YGGDPT"))
										|| (TextUtils.equals(product.getCode(), "YGGDPD")))
								{
								// A row already stored under this code is left alone, so repeating
								// the parse does not add it twice.
								DBQuotation dbquo = quoDao.fetchData(product.getCode());
								if (dbquo != null && !"".equals(dbquo)) {
									Log.i("parsercata", dbquo.getCode() + " dbquo already exsit");

								} else {

									count = (int) quoDao.getCount();
									Log.d("parsercata", "count in db>>" + count);
									
									String pname = product.getName();
									if(TextUtils.equals(product.getCode(), "YGGDAG")){
										pname = "粤贵银";
									}
									if(TextUtils.equals(product.getCode(), "YGYDCL")){
										pname = "粤东油";
									}
									if(TextUtils.equals(product.getCode(), "YGGDPT")){
										pname = "粤贵铂";
									}
									if(TextUtils.equals(product.getCode(), "YGGDPD")){
										pname = "粤贵钯";
									}

									// The four inserts use a fixed name per code and differ only
									// in the second-to-last argument, 0 to 3 in the order YGGDAG,
									// YGYDCL, YGGDPT, YGGDPD.
									if(TextUtils.equals(product.getCode(), "YGGDAG"))
										quoDao.insert(product.getTypeId(), product.getCode(),
												pname, "0.0", "0.0", "0.0", "0.0",
												"0.0", "0.0", "0.0", "0.0", "0.0",
												"0", "0", "0", 0, 0);
									else if(TextUtils.equals(product.getCode(), "YGYDCL"))
										quoDao.insert(product.getTypeId(), product.getCode(),
												pname, "0.0", "0.0", "0.0", "0.0",
												"0.0", "0.0", "0.0", "0.0", "0.0",
												"0", "0", "0", 1, 0);
									
									else if(TextUtils.equals(product.getCode(), "YGGDPT"))
										quoDao.insert(product.getTypeId(), product.getCode(),
												pname, "0.0", "0.0", "0.0", "0.0",
												"0.0", "0.0", "0.0", "0.0", "0.0",
												"0", "0", "0", 2, 0);
									else if(TextUtils.equals(product.getCode(), "YGGDPD"))
										quoDao.insert(product.getTypeId(), product.getCode(),
												pname, "0.0", "0.0", "0.0", "0.0",
												"0.0", "0.0", "0.0", "0.0", "0.0",
												"0", "0", "0", 3, 0);

								}
								
								}
							}
							// Every product joins its catalog's list whether or not it was seeded,
							// and the reset lets the next order tag reach the catalog again.
							plist.add(product);
							product = null;
						} else if ("catalogInfos".equals(parser.getName())) {
							// Products are attached only when catalogInfos closes, so a catalog
							// cut off by an error is never added.
							obj.setpList(plist);
							mList.add(obj);
						}
					}
					break;
				}
				eventType = parser.next(); // 主动向下移动到下一个解析事件
			}

		} catch (XmlPullParserException e) {
			// Errors are only printed, and the catalogs completed so far are returned; the result
			// is null only when setInput itself fails.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Returns the version from the last parse in this process, shared by all instances.
	 */
	public static String getVersion() {
		return ver;
	}

}
