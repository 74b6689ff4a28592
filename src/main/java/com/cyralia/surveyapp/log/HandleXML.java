package com.cyralia.surveyapp.log;

/**
 * XMLParser bound to one service URL, which getXmlFromUrl posts a request body to.
 */
public class HandleXML extends XMLParser {

    private String serviceUrl;

    public HandleXML(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /**
     * Blocks until the answer arrives; "" when the call fails.
     */
    public String getXmlFromUrl(String request) {
        return new RestClient().callWebSevicr(null, serviceUrl, request);
    }
}
