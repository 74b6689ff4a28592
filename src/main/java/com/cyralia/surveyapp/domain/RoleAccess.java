package com.cyralia.surveyapp.domain;

/**
 * One row of the role_access table: whether the user may open a view (accessStatus 1) or not (0).
 */
public class RoleAccess {

    private int id;
    private String viewName;
    private int accessStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public int getAccessStatus() {
        return accessStatus;
    }

    public void setAccessStatus(int accessStatus) {
        this.accessStatus = accessStatus;
    }
}
