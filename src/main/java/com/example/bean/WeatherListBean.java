package com.example.bean;

/**
 * One forecast row of the weather screen.
 */
public class WeatherListBean {
	private String week;
	private String temperature_high;
	private String temperature_low;
	private String weather;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTemperature_high() {
		return temperature_high;
	}

	public void setTemperature_high(String temperature_high) {
		this.temperature_high = temperature_high;
	}

	public String getTemperature_low() {
		return temperature_low;
	}

	public void setTemperature_low(String temperature_low) {
		this.temperature_low = temperature_low;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
