/*
 * Binds a list of Moentrust orders to rows of lv_item_entrustsimple. Each row shows the product,
 * buy or sell, quantity, price, stop prices, an estimated margin and an estimated commission. The
 * margin and commission come from the order's price and quantity, plus a unit, commission rate and
 * margin tier looked up in clist against the balance in uInfo. Row views are cached in a Holder
 * stored as the view's tag. getView reads mList, clist and uInfo, so it needs the four-argument
 * constructor; only the two-argument constructor sets the row height.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.MarginRatios;
import com.fo178.gky.bean.Moentrust;
import com.fo178.gky.bean.MoniUserInfo;
import com.fo178.gky.bean.Product;
import com.fo178.gky.util.FoUtil;

import java.util.List;

public class SimEntrustSimpleAdapter extends BaseAdapter {

	/**
	 * Row height in pixels that getView applies to every row; it stays 0 unless the two-argument
	 * constructor ran.
	 */
	private int mHeight;

	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	/**
	 * Orders to display, one per row; when null, getCount reports no rows.
	 */
	public List<Moentrust> mList;
	/**
	 * Supplies the account balance used to pick a margin tier.
	 */
	public MoniUserInfo uInfo;
	/**
	 * Catalogs searched for the order's product to find its unit, commission rate and margin
	 * tiers.
	 */
	public List<CatalogInfo> clist;

	public SimEntrustSimpleAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SimEntrustSimpleAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stores one less than the given height, so h = 60 gives rows 59 pixels tall.
		mHeight = h - 1;
	}

	public SimEntrustSimpleAdapter(Context c, List<Moentrust> list,
			List<CatalogInfo> list2, MoniUserInfo u) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		clist = list2;
		uInfo = u;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Moentrust at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row inflates the layout and caches its views once; a recycled row gets the cached
		// Holder back from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.lv_item_entrustsimple, null);
			holder = new Holder();
			// 隐藏
			holder.ll_hs = (LinearLayout) convertView.findViewById(R.id.ll_hs);

			holder.app_tv_0 = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.app_tv_1 = (TextView) convertView
					.findViewById(R.id.item_data1);
			holder.app_tv_2 = (TextView) convertView
					.findViewById(R.id.item_data2);
			holder.app_tv_3 = (TextView) convertView
					.findViewById(R.id.item_data3);

			holder.app_tv_4 = (TextView) convertView
					.findViewById(R.id.item_data4);
			holder.app_tv_5 = (TextView) convertView
					.findViewById(R.id.item_data5);
			holder.app_tv_6 = (TextView) convertView
					.findViewById(R.id.item_data6);
			holder.app_tv_7 = (TextView) convertView
					.findViewById(R.id.item_data7);
			holder.app_tv_8 = (TextView) convertView
					.findViewById(R.id.item_data8);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Applied on every bind, so recycled views also get the fixed height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		Moentrust mp = mList.get(position);
		holder.app_tv_0.setText(mp.getProduct_name());

		// A null direction leaves 0 and an empty label; a non-numeric string makes Integer.valueOf
		// throw NumberFormatException.
		int driection = 0;
		if (mp.getDirection() != null) {
			driection = Integer.valueOf(mp.getDirection());
		}
		if (driection == 1) {
			holder.app_tv_1.setText("买");
		} else if (driection == 2) {
			holder.app_tv_1.setText("卖");
		} else {
			holder.app_tv_1.setText("");
		}
		holder.app_tv_2.setText(mp.getContract());
		holder.app_tv_3.setText("当日");

		String price;
		// For these four codes the price is cut to a whole number through a float, so "1234.56"
		// shows "1234". Other codes show the raw string, and a null price shows as "null".
		if (mp.getProduct_code().equals("CPE03")
				|| mp.getProduct_code().equals("TBSC")
				|| mp.getProduct_code().equals("TBSC2")
				|| mp.getProduct_code().equals("TKXAG")) {
			float p = Float.valueOf(mp.getPrice());
			price = (int) p + "";
		} else {
			price = mp.getPrice() + "";
		}

		holder.app_tv_4.setText(price);
		holder.app_tv_5.setText(mp.getStop_loss_price());// 止损
		holder.app_tv_6.setText(mp.getStop_gain_price());

		// 计算保证金和手续费
		double marginRatio = 0.08;
		// These defaults, together with the margin ratio of 0.08 above, stay in force when no
		// catalog product matches.
		float unit = 15;
		double commissionRate = 0.0008;

		String defultCode = "YG";
		// Only catalogs with type code "YG" are searched, as on the account screen. For a matching
		// product with tiers, unit and commission rate are always replaced. The margin ratio takes
		// the first tier whose closed range [beginfund, endfund] holds the balance.
		for (int i = 0; i < clist.size(); i++) {
			// The reference test short-circuits; equals() catches equal strings held in different
			// objects.
			if (defultCode == clist.get(i).getTypeCode()
					|| defultCode.equals(clist.get(i).getTypeCode())) {
				for (Product p : clist.get(i).getpList()) {
					// A product matches by an identical code reference, or by an equal code with a
					// non-empty tier list. Each later match overwrites unit and commission rate
					// again.
					if (p.getCode() == mp.getProduct_code()
							|| (p.getCode().equals(mp.getProduct_code())
									&& p.getMarginRatioList() != null
									&& p.getMarginRatioList().size() > 0)) {
						// The balance is divided by 10000 so it compares with the tier bounds. For
						// example, 250000 becomes 25.0, which falls in a 10–50 tier and also in one
						// that begins at exactly 25.
						double nowblance = Double.valueOf(uInfo
								.getBalance()) / 10000.0;
						int proidSize = p.getMarginRatioList().size();
						unit = Float.valueOf(p.getUnit());
						commissionRate = Float.valueOf(p
								.getCommissionRate());
						// Tiers are scanned in list order and the first range holding the balance
						// wins. If none holds it, the margin ratio keeps its previous value.
						for (int j = 0; j < proidSize; j++) {
							double beginfund = Double.valueOf(((MarginRatios) p
									.getMarginRatioList().get(j))
									.getBeginfund());
							double endfund = Double.valueOf(((MarginRatios) p
									.getMarginRatioList().get(j))
									.getEndfund());
							if (beginfund <= nowblance
									&& nowblance <= endfund) {
								marginRatio = Double.valueOf(((MarginRatios) p
										.getMarginRatioList().get(j))
										.getMarginRatio());
								Log.d("refresh", "nowblance>>"
										+ nowblance + "   beginfund>>"
										+ beginfund + "   endfund>>"
										+ endfund + "      marginRatio>>"
										+ marginRatio);
								break;
							}

						}
					}

				}
			}
		}

		// A null quantity or price stays 0, which makes both the margin and the commission 0.
		double nowCount = 0;
		if (mp.getContract() != null) {
			nowCount = Double.valueOf(mp.getContract());
		}

		double jcPrice = 0;
		if (mp.getPrice() != null) {
			jcPrice = Double.valueOf(mp.getPrice());
		}

		// Example with defaults: a price of 100, a quantity of 2 and a unit of 15 give a margin of
		// 0.08 × 100 × 2 × 15 = 240 and a commission of 100 × 2 × 0.0008 × 15 = 2.4.
		double baozheng = marginRatio * jcPrice * nowCount * unit;
		double shouxuprice = jcPrice * nowCount * commissionRate * unit;

		// Both amounts pass through FoUtil.myround before being shown as text.
		holder.app_tv_7.setText(FoUtil.myround(baozheng) + "");
		holder.app_tv_8.setText(FoUtil.myround(shouxuprice) + "");

		return convertView;
	}

	/**
	 * Views of one row, looked up once at inflation and reused through the row's tag.
	 */
	private class Holder {
		LinearLayout ll_hs;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_5;
		TextView app_tv_6;
		TextView app_tv_7;
		TextView app_tv_8;
	}

}
