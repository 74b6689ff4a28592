/*
 * Plain holder for a name string and an id string, set and read through its getters and setters.
 */
package com.cyralia.surveyapp.ui.fragment;

public class State {

	private String Name;
	private String Id;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
}
