package fenvatro.middleware.bean;

/** The mall API's plain answer: a result code and the text to show. */
public class RegisterBean {
	private String msg, msgbox;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsgbox() {
		return msgbox;
	}

	public void setMsgbox(String msgbox) {
		this.msgbox = msgbox;
	}
}
