package fenvatro.middleware.bean;

import java.util.ArrayList;

/** A store's delivery options for the goods of an order. */
public class FrightBean {
	public String shopid, shopname;
	public ArrayList<FreightInfo> freightinfos = new ArrayList<FreightInfo>();

	public static class FreightInfo {
		public String shipmethod, freight;
	}
}
