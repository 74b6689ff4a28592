/*
 * Supplies a fixed XML document listing five status tracker entries, with IDs 1 to 5 in ascending
 * order, each paired with a status name.
 */
package com.cyralia.surveyapp.db;

public class DummyData {
    /**
     * Returns a single-line string; the indentation spaces become whitespace text between
     * elements, and every element sits in the default namespace declared on the root, so a
     * namespace-aware parser must match that namespace or compare local names.
     */
    public static String getMasterDummyData(){
        return  "<ArrayOfStatusTrackerMaster" +
                "    xmlns=\"http://schemas.example.com/ILModel\"" +
                "    xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                "    <StatusTrackerMaster>" +
                "        <StatusID>1</StatusID>" +
                "        <StatusName>PICK-UP</StatusName>" +
                "    </StatusTrackerMaster>" +
                "    <StatusTrackerMaster>" +
                "        <StatusID>2</StatusID>" +
                "        <StatusName>VEHICLE AT WORKSHOP</StatusName>" +
                "    </StatusTrackerMaster>" +
                "    <StatusTrackerMaster>" +
                "        <StatusID>3</StatusID>" +
                "        <StatusName>SURVEY COMPLETED</StatusName>" +
                "    </StatusTrackerMaster>" +
                "    <StatusTrackerMaster>" +
                "        <StatusID>4</StatusID>" +
                "        <StatusName>REPAIR STARTED</StatusName>" +
                "    </StatusTrackerMaster>" +
                "    <StatusTrackerMaster>" +
                "        <StatusID>5</StatusID>" +
                "        <StatusName>REPAIRS COMPLETED</StatusName>" +
                "    </StatusTrackerMaster>" +
                "</ArrayOfStatusTrackerMaster>";

    }
}
