/*
 * Serializable value object for one contact entry, holding an employee id and four strings;
 * DecodeJson builds one per element of the employee list response, and the constructor stores its
 * arguments as given.
 */
package com.ixrero.kaoqin.bean;

import java.io.Serializable;

public class ContactListItem implements Serializable {

	private static final long serialVersionUID = -7470574927973900913L;
	private int empid;
	private String strCrop;
	private String strDepa;
	private String strname;
	private String strphone;

	public ContactListItem(int id, String crop, String depa, String name,
			String phone) {
		empid = id;
		strCrop = crop;
		strDepa = depa;
		strname = name;
		strphone = phone;
	}

	public int getEmpid() {
		return empid;
	}

	public void setEmpid(int empid) {
		this.empid = empid;
	}

	public String getStrCrop() {
		return strCrop;
	}

	public void setStrCrop(String strCrop) {
		this.strCrop = strCrop;
	}

	public String getStrDepa() {
		return strDepa;
	}

	/**
	 * Unlike the constructor, this setter turns null into an empty department, so getStrDepa
	 * returns non-null after this call.
	 */
	public void setStrDepa(String strDepa) {
		if(strDepa == null) {
			this.strDepa = "";
		} else {
			this.strDepa = strDepa;
		}
	}

	public String getStrname() {
		return strname;
	}

	public void setStrname(String strname) {
		this.strname = strname;
	}

	public String getStrphone() {
		return strphone;
	}

	public void setStrphone(String strphone) {
		this.strphone = strphone;
	}

}
