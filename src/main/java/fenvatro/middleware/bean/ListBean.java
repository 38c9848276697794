package fenvatro.middleware.bean;

/** One list entry: the page it opens and what the grid shows. */
public class ListBean {
	public String Pageid, Targerid, Data, Title, Image, Price;
}
