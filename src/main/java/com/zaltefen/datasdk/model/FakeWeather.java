package com.zaltefen.datasdk.model;

/**
 * Parts of one weather result, as IFakeWeather hands them out.
 */
public class FakeWeather {
    public static class FakeBasic {
    }

    public static class FakeNow {
    }

    public static class FakeAqi {
    }

    public static class FakeSuggestion {
    }

    public static class FakeForecastDaily {
    }

    public static class FakeForecastHourly {
    }
}
