/*
 * Plain holder pairing a city name with its id, both strings.
 */
package com.cyralia.surveyapp.ui.fragment;

public class CityData 
{
	private String Name;

	private String Id;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
}
