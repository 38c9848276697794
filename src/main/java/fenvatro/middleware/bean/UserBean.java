package fenvatro.middleware.bean;

/** The logged-in mall user. */
public class UserBean {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
