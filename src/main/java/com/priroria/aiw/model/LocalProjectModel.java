package com.priroria.aiw.model;

/**
 * One row of the local project table, answered to the page as JSON.
 */
public class LocalProjectModel {

    private long id;
    private String cont;
    private int state;
    private long updateTime;

    public LocalProjectModel() {
    }

    public LocalProjectModel(long id, String cont, int state, long updateTime) {
        this.id = id;
        this.cont = cont;
        this.state = state;
        this.updateTime = updateTime;
    }
}
