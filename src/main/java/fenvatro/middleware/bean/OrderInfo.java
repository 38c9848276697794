/*
 * Plain holder for the answer to a submitted order: a numeric result code, the order id and the
 * message text.
 */
package fenvatro.middleware.bean;

/** The answer to a submitted order. */
public class OrderInfo {
	private int msg;
	private String orderid, msgbox;

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getMsgbox() {
		return msgbox;
	}

	public void setMsgbox(String msgbox) {
		this.msgbox = msgbox;
	}
}
