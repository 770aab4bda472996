package com.example.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The weather API reply (op.juhe.cn onebox/weather/query). Serializable, because the home
 * fragment hands it to WeatherActivity as an intent extra.
 */
public class MyWeatherBean implements Serializable {

	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean implements Serializable {
		private DataBean data;

		public DataBean getData() {
			return data;
		}
	}

	public static class DataBean implements Serializable {
		private RealtimeBean realtime;
		private LifeBean life;
		private List<WeatherBean> weather;
		private Pm25Bean pm25;

		public RealtimeBean getRealtime() {
			return realtime;
		}

		public LifeBean getLife() {
			return life;
		}

		/** The forecast, one entry per day from today. */
		public List<WeatherBean> getWeather() {
			return weather;
		}

		public Pm25Bean getPm25() {
			return pm25;
		}
	}

	public static class RealtimeBean implements Serializable {
		private String date;
		private int week;
		private RealtimeWeatherBean weather;

		/** "yyyy-MM-dd". */
		public String getDate() {
			return date;
		}

		public int getWeek() {
			return week;
		}

		public RealtimeWeatherBean getWeather() {
			return weather;
		}
	}

	public static class RealtimeWeatherBean implements Serializable {
		private String temperature;
		private String humidity;
		private String info;
		private String img;

		public String getTemperature() {
			return temperature;
		}

		public String getHumidity() {
			return humidity;
		}

		public String getInfo() {
			return info;
		}

		public String getImg() {
			return img;
		}
	}

	public static class LifeBean implements Serializable {
		private LifeInfoBean info;

		public LifeInfoBean getInfo() {
			return info;
		}
	}

	/** Each index is [level, advice]. */
	public static class LifeInfoBean implements Serializable {
		private List<String> chuanyi;
		private List<String> xiche;
		private List<String> yundong;
		private List<String> ziwaixian;

		public List<String> getChuanyi() {
			return chuanyi;
		}

		public List<String> getXiche() {
			return xiche;
		}

		public List<String> getYundong() {
			return yundong;
		}

		public List<String> getZiwaixian() {
			return ziwaixian;
		}
	}

	public static class WeatherBean implements Serializable {
		private String week;
		private WeatherInfoBean info;

		/** The weekday as one character, "一" to "日". */
		public String getWeek() {
			return week;
		}

		public WeatherInfoBean getInfo() {
			return info;
		}
	}

	/** day and night: [icon code, weather text, temperature, wind direction, wind force]. */
	public static class WeatherInfoBean implements Serializable {
		private List<String> day;
		private List<String> night;

		public List<String> getDay() {
			return day;
		}

		public List<String> getNight() {
			return night;
		}
	}

	public static class Pm25Bean implements Serializable {
		private Pm25InfoBean pm25;

		public Pm25InfoBean getPm25() {
			return pm25;
		}
	}

	public static class Pm25InfoBean implements Serializable {
		private String quality;

		public String getQuality() {
			return quality;
		}
	}
}
