/*
 * Feeds a ranking list whose row 0 is a header and whose later rows each show one RankData. Each
 * row shows a rank number, avatar, name and money. The rank number equals the row position, so row
 * n shows rankDataList entry n-1. Ranks 1 to 3 get their own colours at size 20, and later ranks
 * are black at size 16.
 */
package com.zalridor.yiduo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalridor.yiduo.R;
import com.zalridor.yiduo.entity.RankData;
import com.zalridor.yiduo.ui.RoundImageView;
import com.zalridor.yiduo.util.Utils;

import java.util.ArrayList;

public class PTRlistviewAdapter extends BaseAdapter{
	ArrayList<RankData> rankDataList = null;
	private Context context = null;
	private Utils utils = null;
	LayoutInflater lf = null;
	
	public PTRlistviewAdapter(Context context) {
		this.context = context;
		rankDataList = new ArrayList<RankData>();
		utils = new Utils();
		lf = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// One extra row for the header, so an empty list still shows it; a null list shows
		// nothing.
		return rankDataList!=null?rankDataList.size()+1:0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (position==0) {
			// A recycled view may be either the header or an item layout, so it is reused only if
			// it holds an id unique to the needed layout.
			if(convertView==null||convertView.findViewById(R.id.tv_listheader_content)==null){
				convertView = lf.inflate(R.layout.listheader, null);
			}
		}
		else {
		if(convertView==null||convertView.findViewById(R.id.ll_ptrlistItem)==null){
			convertView = lf.inflate(R.layout.item_ptrlistview, null);
		}
		// Position 1 maps to index 0, so the data list is offset by the header.
		RankData rankData = rankDataList.get(position-1);
		
		TextView tv_rankNum = (TextView) convertView.findViewById(R.id.tv_rankNum);
		RoundImageView iv_rankIcon = (RoundImageView)convertView.findViewById(R.id.iv_rankIcon);
		TextView tv_rankName= (TextView) convertView.findViewById(R.id.tv_rankName);
		TextView tv_rankMoney = (TextView)convertView.findViewById(R.id.tv_rankMoney);
		
		// Null or empty names both render as blank text.
		if(rankData.getName()!=null&&!rankData.getName().equals("")){
			tv_rankName.setText(rankData.getName());
		}
		else {
			tv_rankName.setText("");
		}
		// Position 1 is shown as rank "1".
		tv_rankNum.setText(Integer.toString((position)));
		//设置图片
		ImageLoader.getInstance().displayImage(rankData.getHeadIcon(),
				iv_rankIcon, new Utils().getDefaultOptions());
		tv_rankMoney.setText(rankData.getMoney());
		
//		前三名被特殊处理
		if(position>=1&&position<=3){
			setRankNumTVStyle(tv_rankNum,position);
		}
		else if(position>3){
			//其余名次使用黑色
			tv_rankNum.setTextColor(Color.BLACK);
			tv_rankNum.setTextSize(16);
		}
		}
		return convertView;
	}
	public ArrayList<RankData> getRankDataList() {
		return rankDataList;
	}

	public void setRankDataList(ArrayList<RankData> rankDataList) {
		// The list is replaced without a refresh, so the caller must notify the list view
		// afterwards.
		this.rankDataList = rankDataList;
	}
	
	/**
	 * Only ranks 1 to 3 are styled, each at size 20 with its own colour; other values leave the
	 * view unchanged.
	 */
	public void setRankNumTVStyle(TextView tv,int rankNum) {
		switch (rankNum) {
		case 1:
			tv.setTextColor(Color.rgb(240, 97, 106));
			tv.setTextSize(20);
			break;
		case 2:
			tv.setTextColor(Color.rgb(252, 131, 57));
			tv.setTextSize(20);
			break;
		case 3:
			tv.setTextColor(Color.rgb(88, 113, 142));
			tv.setTextSize(20);
			break;
		default:
			break;
		}
	}
}
