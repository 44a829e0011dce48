package com.miberex.beclasses.model.infra;

/**
 * A toilet's location, held by ToiletModel. Nothing reads its fields yet.
 */
public class LocationModel {

    public LocationModel() {
    }
}
