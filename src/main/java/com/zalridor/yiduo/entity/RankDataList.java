/*
 * A serializable list of RankData that adds nothing to ArrayList beyond a fixed serialVersionUID.
 */
package com.zalridor.yiduo.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RankDataList extends ArrayList<RankData> implements Serializable{
	private static final long serialVersionUID = 6189763224562786293L;
}
