/*
 * Serializable tariff record for one rate entry, holding a description, a prefix, rate and tariff
 * ids, fromDay/toDay and fromHour/toHour pairs and pricing values, exposed only through plain
 * getters and setters with no validation or derived values. It does not override equals or
 * hashCode, so two instances with identical fields are still distinct in sets and maps.
 */
package br.com.calrelor.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

public class Tarifas implements Serializable {

    /**
     * A fixed serialVersionUID keeps the stream identity stable across recompiles; keep it when
     * fields change compatibly.
     */
    private static final long serialVersionUID = 2577622067511632642L;
    private String description;
    /**
     * Primitive int fields default to 0 when never set, so a zero cannot be told apart from an
     * absent value.
     */
    private int gracePeriod;
    private int minimalTime;
    /**
     * rateMultiplier and rateAddition are binary doubles, so combining them with the BigDecimal
     * voiceRate needs a conversion such as BigDecimal.valueOf(rateMultiplier).
     */
    private double rateMultiplier;
    private int surchargeTime;
    private double rateAddition;
    private String prefix;
    private int rateId;
    /**
     * freeSeconds is a String, unlike the int time fields, so callers must parse it and handle
     * null or non-numeric text themselves.
     */
    private String freeSeconds;
    private int toHour;
    private int fromHour;
    private int resolution;
    private int toDay;
    /**
     * voiceRate and surchargeAmount are BigDecimal references and stay null until set, unlike the
     * zero-defaulting primitives.
     */
    private BigDecimal voiceRate;
    private BigDecimal surchargeAmount;
    private int fromDay;
    private int tariffId;

    public String getDescription() {
        return description;
    }

    public String getFreeSeconds() {
        return freeSeconds;
    }

    public int getFromDay() {
        return fromDay;
    }

    public int getFromHour() {
        return fromHour;
    }

    public int getGracePeriod() {
        return gracePeriod;
    }

    public int getMinimalTime() {
        return minimalTime;
    }

    public String getPrefix() {
        return prefix;
    }

    public double getRateAddition() {
        return rateAddition;
    }

    public int getRateId() {
        return rateId;
    }

    public double getRateMultiplier() {
        return rateMultiplier;
    }

    public int getResolution() {
        return resolution;
    }

    public BigDecimal getSurchargeAmount() {
        return surchargeAmount;
    }

    public int getSurchargeTime() {
        return surchargeTime;
    }

    public int getTariffId() {
        return tariffId;
    }

    public int getToDay() {
        return toDay;
    }

    public int getToHour() {
        return toHour;
    }

    public BigDecimal getVoiceRate() {
        return voiceRate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFreeSeconds(String freeSeconds) {
        this.freeSeconds = freeSeconds;
    }

    public void setFromDay(int fromDay) {
        this.fromDay = fromDay;
    }

    public void setFromHour(int fromHour) {
        this.fromHour = fromHour;
    }

    public void setGracePeriod(int gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    public void setMinimalTime(int minimalTime) {
        this.minimalTime = minimalTime;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setRateAddition(double rateAddition) {
        this.rateAddition = rateAddition;
    }

    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public void setRateMultiplier(double rateMultiplier) {
        this.rateMultiplier = rateMultiplier;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setSurchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public void setSurchargeTime(int surchargeTime) {
        this.surchargeTime = surchargeTime;
    }

    public void setTariffId(int tariffId) {
        this.tariffId = tariffId;
    }

    public void setToDay(int toDay) {
        this.toDay = toDay;
    }

    public void setToHour(int toHour) {
        this.toHour = toHour;
    }

    public void setVoiceRate(BigDecimal voiceRate) {
        this.voiceRate = voiceRate;
    }

}
