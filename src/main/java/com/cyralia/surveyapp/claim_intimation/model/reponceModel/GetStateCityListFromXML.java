/*
 * Builds a list of states and a map from numeric state id to that state's cities, all in the
 * constructor, from the XML response cached in LocalStorage. Each StateCity element becomes one
 * StateAndCity entry, and its City descendants become the map value under its parsed Id. The
 * getters hand out the same collections the constructor filled.
 */
package com.cyralia.surveyapp.claim_intimation.model.reponceModel;

import android.content.Context;

import com.cyralia.surveyapp.app.LocalStorage;
import com.cyralia.surveyapp.log.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetStateCityListFromXML {
    private List<StateAndCity> stateAndCities = new ArrayList<>();
    private HashMap<Integer, List<City>> integerListHashMap = new HashMap<>();
    String responseBody;

    public GetStateCityListFromXML(Context claimAlertActivity) {
         responseBody = LocalStorage.getInstance(claimAlertActivity).getResponse();
        // With no cached response, both collections stay empty rather than null.
        if (responseBody != null) {

            XMLParser xmlParser = new XMLParser();
            String xml =new String(responseBody);
            Document doc = xmlParser.getDomElement(xml); // getting DOM element
            NodeList nl = doc.getElementsByTagName("StateCity");
            //parsing response
            for (int i = 0; i < nl.getLength(); i++) {
                Element element = (Element) nl.item(i);
                String stateId = xmlParser.getValue(element, "Id");
                String stateName = xmlParser.getValue(element, "Name");
                StateAndCity stateAndCity = new StateAndCity();
                stateAndCity.setId(stateId);
                stateAndCity.setName(stateName);
                stateAndCities.add(stateAndCity);
                // getElementsByTagName searches all descendants, not only direct children, so
                // every nested City element under this state is collected.
                NodeList cityList = element.getElementsByTagName("City");
                List<City> cities = new ArrayList<>();
                for (int j = 0; j < cityList.getLength(); j++) {
                    Element cityElement = (Element) cityList.item(j);
                    String cityId = xmlParser.getValue(cityElement, "Id");
                    String cityName = xmlParser.getValue(cityElement, "Name");
                    City city = new City();
                    city.setId(cityId);
                    city.setName(cityName);
                    cities.add(city);
                }
                // A non-numeric state Id throws NumberFormatException and ends the constructor.
                // With a duplicate Id, for example two states with Id "5", the list keeps both
                // entries but key 5 holds only the later state's cities.
                integerListHashMap.put(Integer.parseInt(stateId), cities);
            }
        }
    }


    public List<StateAndCity> getStateAndCities() {
        // Returns the internal list itself, so changes made by a caller show up here.
        return stateAndCities;
    }

    public HashMap<Integer, List<City>> getIntegerListHashMap() {
        return integerListHashMap;
    }
}
