// Stand-in for the bStats metrics client, whose service can't be reached: it keeps the charts, and the server's "metrics" line shows what they would send now.
package me.stefan911.securitymaster.lite.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    private static final List<Metrics> instances = new ArrayList<>();

    private final JavaPlugin plugin;
    private final List<SimplePie> charts = new ArrayList<>();

    public Metrics(JavaPlugin plugin) {
        this.plugin = plugin;
        synchronized (instances) {
            instances.add(this);
        }
    }

    public void addCustomChart(SimplePie chart) {
        charts.add(chart);
    }

    /** The metrics of the plugins that are enabled now. */
    public static List<Metrics> all() {
        synchronized (instances) {
            instances.removeIf(m -> !m.plugin.isEnabled());
            return new ArrayList<>(instances);
        }
    }

    /** Each chart's id with the value its callable gives now. */
    public Map<String, String> values() {
        Map<String, String> values = new LinkedHashMap<>();
        for (SimplePie chart : charts) {
            try {
                values.put(chart.chartId, chart.callable.call());
            } catch (Exception ex) {
                values.put(chart.chartId, "error: " + ex);
            }
        }
        return values;
    }

    public static class SimplePie {

        private final String chartId;
        private final Callable<String> callable;

        public SimplePie(String chartId, Callable<String> callable) {
            this.chartId = chartId;
            this.callable = callable;
        }
    }
}
