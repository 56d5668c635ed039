/*
 * Holds one stop on a trip as package-private strings with plain getters and setters: code, index,
 * coordinates, three name variants and shelter details. Nothing is initialized, so each getter
 * returns null until set. Coordinates and index stay as text that callers must parse. It carries
 * the same ten fields as the stop and shelter part of APPathModel, but without time or
 * point-of-interest fields and without Serializable or toString.
 */
package aot.com.vscdl.models;

public class CurrentTripStopsModel {

    String P_CODE;
    String P_IDX;
    String P_LAT;
    String P_LON;
    String P_NM;
    String P_NM_G;
    String P_NM_H;
    String SHELTER_CAPACITY;
    String SHELTER_TYPE;
    String SHELTER_TYPE_DESC;

    public String getP_CODE() {
        return P_CODE;
    }

    public void setP_CODE(String p_CODE) {
        P_CODE = p_CODE;
    }

    public String getP_IDX() {
        return P_IDX;
    }

    public void setP_IDX(String p_IDX) {
        P_IDX = p_IDX;
    }

    public String getP_LAT() {
        return P_LAT;
    }

    public void setP_LAT(String p_LAT) {
        P_LAT = p_LAT;
    }

    public String getP_LON() {
        return P_LON;
    }

    public void setP_LON(String p_LON) {
        P_LON = p_LON;
    }

    public String getP_NM() {
        return P_NM;
    }

    public void setP_NM(String p_NM) {
        P_NM = p_NM;
    }

    public String getP_NM_G() {
        return P_NM_G;
    }

    public void setP_NM_G(String p_NM_G) {
        P_NM_G = p_NM_G;
    }

    public String getP_NM_H() {
        return P_NM_H;
    }

    public void setP_NM_H(String p_NM_H) {
        P_NM_H = p_NM_H;
    }

    public String getSHELTER_CAPACITY() {
        return SHELTER_CAPACITY;
    }

    /**
     * The shelter setters assign through this because their parameter names match the fields
     * exactly. The earlier setters use parameter names with a lowercase first letter, so they need
     * no qualifier.
     */
    public void setSHELTER_CAPACITY(String SHELTER_CAPACITY) {
        this.SHELTER_CAPACITY = SHELTER_CAPACITY;
    }

    public String getSHELTER_TYPE() {
        return SHELTER_TYPE;
    }

    public void setSHELTER_TYPE(String SHELTER_TYPE) {
        this.SHELTER_TYPE = SHELTER_TYPE;
    }

    public String getSHELTER_TYPE_DESC() {
        return SHELTER_TYPE_DESC;
    }

    public void setSHELTER_TYPE_DESC(String SHELTER_TYPE_DESC) {
        this.SHELTER_TYPE_DESC = SHELTER_TYPE_DESC;
    }
}
