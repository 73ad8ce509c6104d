/*
 * Builds the province list while a SAX parser walks the region XML: start tags open a fresh name
 * and list, district start tags add to the current list, and city and province end tags wrap the
 * collected list into a model. Each start tag makes a new list, so finished models keep their own
 * lists.
 */
package com.mobile.cloudcubic.home.push.house.entity;

import com.mobile.cloudcubic.home.city.CityModel;
import com.mobile.cloudcubic.home.city.DistrictModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for the region file (assets/province_base.xml):
 * &lt;province name&gt;&lt;city name&gt;&lt;district name zipcode/&gt;... into provinces, cities and districts.
 */
public class XmlParserHandler extends DefaultHandler {
    private List<ProvinceModel> provinceList = new ArrayList<>();
    private String provinceName;
    private List<CityModel> cityList;
    private String cityName;
    private List<DistrictModel> districtList;

    /**
     * Returns the live list, which is complete only after parsing ends.
     */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("province")) {
            provinceName = attributes.getValue("name");
            cityList = new ArrayList<>();
        } else if (qName.equals("city")) {
            cityName = attributes.getValue("name");
            districtList = new ArrayList<>();
        } else if (qName.equals("district")) {
            // A district is added to the list opened by the latest city start tag, so each
            // district must sit inside a city.
            districtList.add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("city")) {
            cityList.add(new CityModel(cityName, districtList));
        } else if (qName.equals("province")) {
            provinceList.add(new ProvinceModel(provinceName, cityList));
        }
    }
}
