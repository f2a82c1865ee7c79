package com.fo178.gky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.Commonmessage;
import com.fo178.gky.bean.KProductMarket;
import com.fo178.gky.bean.MinProductMarket;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.bean.ZYlink;
import com.fo178.gky.db.DBQuotation;
import com.fo178.gky.db.QuotationDao;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.http.Urls;
import com.fo178.gky.parser.CatalogInfosXmlPullParser;
import com.fo178.gky.parser.CommonmessageXmlPullParser;
import com.fo178.gky.parser.MarketMAXmlPullParser;
import com.fo178.gky.parser.MetalProductXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.parser.ZYXmlPullParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The parsers read what NetTool fetches from the backend stand-in; the watchlist table. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@BeforeClass
	public static void backend() {
		Backend.server();
	}

	/**
	 * Pairs up alternating key and value arguments; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
	 */
	private static Map<String, String> params(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	public void catalogueWithNestedRecordsSeedsTheWatchlist() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The parser takes a Context because parsing also writes the products into the watchlist
		// table that the DAO below reads.
		List<CatalogInfo> list = new CatalogInfosXmlPullParser().doParse(
				NetTool.post(Urls.SERVER_IP + "wes/product/getProductList.do", params("version", "0"), "UTF-8"), context);
		assertEquals(2, list.size());
		assertEquals("粤贵金属", list.get(0).getTypeName());
		assertEquals(3, list.get(0).getpList().size());
		assertEquals(2, list.get(0).getpList().get(0).getMarginRatioList().size());
		// getVersion is static on the parser and holds the version read by the last doParse.
		assertEquals("3", CatalogInfosXmlPullParser.getVersion());
		QuotationDao dao = new QuotationDao(context);
		assertEquals(4, dao.getCount());
		DBQuotation row = dao.fetchData("YGGDPT");
		assertEquals("YGGDPT", row.getCode());
		dao.delete("YGGDPT");
		assertNull(dao.fetchData("YGGDPT"));
		// After the delete, a page of up to 10 rows from offset 0 holds the 3 rows left of the 4
		// stored.
		assertEquals(3, dao.getScrollData_HQ(0, 10).size());
	}

	@Test
	public void quotesKLinesAndMinutes() throws Exception {
		// Codes are sent as repeated query parameters in the URL with no form map; the second
		// quote is expected to be the second code's product.
		List<QuotationGoods> quotes = ParseJsonData.getDefaultGoods(NetTool.post(
				Urls.SERVER_IP + "wes/market/getCodesLastMarket.do?code=YGGDAG&code=YGYDCL", null, "UTF-8"));
		assertEquals(2, quotes.size());
		assertEquals("粤东油", quotes.get(1).getName());
		assertTrue(Float.valueOf(quotes.get(0).getNewPrice()) > 0);

		List<KProductMarket> k = new MarketMAXmlPullParser().doParse(NetTool.post(Urls.SERVER_IP + "wes/market/getCodeKLine.do",
				params("code", "YGGDAG", "type", "day", "count", "179"), "UTF-8"));
		// A count of 179 gives exactly 179 bars; bar 5 is checked for a high at or above its close
		// and its low.
		assertEquals(179, k.size());
		float high = Float.valueOf(k.get(5).getHigh());
		assertTrue(high >= Float.valueOf(k.get(5).getClose()) && high >= Float.valueOf(k.get(5).getLow()));

		List<MinProductMarket> ts = new MetalProductXmlPullParser().doParse(NetTool.post(
				Urls.SERVER_IP + "wes/market/getCodeTodayMinMarket.do", params("code", "YGGDAG", "days", "1", "type", "1"), "UTF-8"));
		assertEquals(240, ts.size());
		// getSummary is static on the parser and filled by the doParse just before; its max must
		// bound the first minute's close.
		assertTrue(Double.valueOf(MetalProductXmlPullParser.getSummary().getMax()) >= Float.valueOf(ts.get(0).getClose()));
	}

	@Test
	public void newsListPagesBackInTime() throws Exception {
		List<Commonmessage> first = new CommonmessageXmlPullParser().doParse(NetTool.post(Urls.GET_NEWS,
				params("type", "NewsExpress", "count", "10", "time", "", "direction", ""), "UTF-8"));
		assertEquals(10, first.size());
		List<Commonmessage> more = new CommonmessageXmlPullParser().doParse(NetTool.post(Urls.GET_NEWS,
				params("type", "NewsExpress", "count", "10", "time", first.get(9).getTime(), "direction", "BACK"), "UTF-8"));
		assertEquals(2, more.size());
		// Times are numeric strings compared as longs, so the older page starts strictly before
		// the first page's last item.
		assertTrue(Long.parseLong(more.get(0).getTime()) < Long.parseLong(first.get(9).getTime()));
	}

	@Test
	public void bannerLinksReadTheAdFormat() throws Exception {
		List<ZYlink> links = new ZYXmlPullParser().doParse(NetTool.post(Urls.SERVER_IP
				+ "wes/onlineUpgrade/showAppImageAdInfo.do?type=app_img_zx_type&count=5&organId=7",
				params("type", "app_img_zx_type", "count", "5", "organId", "7"), "UTF-8"));
		assertEquals(2, links.size());
		assertEquals("www.example.com/zx1", links.get(0).getLink());
		// Image URLs come back absolute, starting with the server address.
		assertTrue(links.get(0).getImg_url().startsWith(Urls.SERVER_IP));
	}

	@Test
	public void loginGivesTheUserOrTheServersMessage() throws Exception {
		User user = ParseJsonData.parseUserJson(NetTool.post(Urls.SERVER_IP + "wes/user/login.do",
				params("userName", "13800000000", "password", "123456"), "UTF-8"));
		assertEquals("1", user.getId());
		assertEquals("张明", user.getTruename());
		String refused = ParseJsonData.getResult(NetTool.post(Urls.SERVER_IP + "wes/user/login.do",
				params("userName", "13800000000", "password", "wrong"), "UTF-8"));
		// A refused login is not a User: getResult extracts the body and parserObj turns it into a
		// Result holding result 0 and the server's message.
		Result r = (Result) ParseJsonData.parserObj(refused);
		assertEquals("0", r.getResult());
		assertEquals("用户名或密码错误", r.getMsg());
	}

	@Test(expected = IOException.class)
	public void unknownPathIsAnIOException() throws Exception {
		NetTool.post(Urls.SERVER_IP + "wes/nothing.do", params(), "UTF-8");
	}
}
