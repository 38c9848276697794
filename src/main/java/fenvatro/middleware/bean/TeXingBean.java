package fenvatro.middleware.bean;

/** One attribute of a goods, its options joined by "|", e.g. 颜色 "红|蓝". */
public class TeXingBean {
	private String attTitle, value;

	public String getAttTitle() {
		return attTitle;
	}

	public void setAttTitle(String attTitle) {
		this.attTitle = attTitle;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
