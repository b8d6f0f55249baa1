/*
 * Groups fixed values shared across the app: enums whose toString returns the code each value
 * carries, plus the static season codes and the backend base address. TASK.create and
 * COMPETICION.create map an incoming string back to a constant by comparing it with those codes,
 * ignoring case. The codes in the constructors and the codes in the create methods must therefore
 * stay in step.
 */
package es.zenvivex.laligatv;

import android.util.Log;

public class Constants {

    /**
     * Keys for a team's per-category flags; Database turns each stored flag column into one entry
     * keyed by these values.
     */
    public enum PREFERENCE {
        FOLLOWING, RESUMEN, EXTRAS, DIRECTO
    }

    /**
     * Each task carries a lowercase code that toString returns, so concatenation or logging yields
     * the code rather than the constant name.
     */
    public enum TASK {
        LISTAR_PORTADA("listar_portada"), LISTAR_RESUMENES("listar_resumenes"), LISTAR_EXTRAS("listar_extras"), LISTAR_PROGRAMAS("listar_programas"), LISTAR_FAVORITOS("listar_favoritos"), LISTAR_MAS_TARDE("listar_mas_tarde"), LISTAR_EQUIPO("listar_equipo"),
        ELEGIR_EQUIPO("elegir_equipo"), LISTAR_DIRECTOS("listar_directos"), LISTAR_JORNADA_ACTUAL("listar_jornada_actual"), LISTAR_VERSION_ACTUAL("listar_version_actual"),
        TEAM_CONFIGURATION("team_configuration"), SET_USER_TEAM_CONFIGURATION("set_user_team_configuration"), REMOVE_USER_TEAM_CONFIGURATION("remove_user_team_configuration"),
        SEARCH_BY_TEAM("search_by_team"), SET_PUSH_TOKEN("set_push_token"), LISTAR_APPS("listar_apps"), GET_LIVE_MATCH("get_live_match"),
        LISTAR_EQUIPOS("listar_equipos"), LISTAR_MENU("listar_menu"), LISTAR_DOS_COMPETICIONES("listar_dos_competiciones"), GET_ADVERTS("get_adverts");

        private String name;

        private TASK(String s) {
            name = s;
        }

        public String toString() {
            return name;
        }

        /**
         * Resolves a code back to its task ignoring case, so "LISTAR_PORTADA" and "listar_portada"
         * both give LISTAR_PORTADA. A null type returns null silently, and an unknown code logs a
         * warning and also returns null, so callers must handle null. Adding a task means adding
         * both a constant and a branch here.
         */
        public static TASK create(String type) {
            TASK ret = null;
            if (type != null) {
                if (type.equalsIgnoreCase("listar_portada")) {
                    ret = TASK.LISTAR_PORTADA;
                } else if (type.equalsIgnoreCase("listar_resumenes")) {
                    ret = TASK.LISTAR_RESUMENES;
                } else if (type.equalsIgnoreCase("listar_extras")) {
                    ret = TASK.LISTAR_EXTRAS;
                } else if (type.equalsIgnoreCase("listar_programas")) {
                    ret = TASK.LISTAR_PROGRAMAS;
                } else if (type.equalsIgnoreCase("listar_favoritos")) {
                    ret = TASK.LISTAR_FAVORITOS;
                } else if (type.equalsIgnoreCase("listar_mas_tarde")) {
                    ret = TASK.LISTAR_MAS_TARDE;
                } else if (type.equalsIgnoreCase("listar_equipo")) {
                    ret = TASK.LISTAR_EQUIPO;
                } else if (type.equalsIgnoreCase("elegir_equipo")) {
                    ret = TASK.ELEGIR_EQUIPO;
                } else if (type.equalsIgnoreCase("listar_directos")) {
                    ret = TASK.LISTAR_DIRECTOS;
                } else if (type.equalsIgnoreCase("listar_jornada_actual")) {
                    ret = TASK.LISTAR_JORNADA_ACTUAL;
                } else if (type.equalsIgnoreCase("listar_version_actual")) {
                    ret = TASK.LISTAR_VERSION_ACTUAL;
                } else if (type.equalsIgnoreCase(("team_configuration"))) {
                    ret = TASK.TEAM_CONFIGURATION;
                } else if (type.equalsIgnoreCase(("set_user_team_configuration"))) {
                    ret = TASK.SET_USER_TEAM_CONFIGURATION;
                } else if (type.equalsIgnoreCase(("remove_user_team_configuration"))) {
                    ret = TASK.REMOVE_USER_TEAM_CONFIGURATION;
                } else if (type.equalsIgnoreCase(("search_by_team"))) {
                    ret = TASK.SEARCH_BY_TEAM;
                } else if (type.equalsIgnoreCase(("set_push_token"))) {
                    ret = TASK.SET_PUSH_TOKEN;
                } else if (type.equalsIgnoreCase(("listar_apps"))) {
                    ret = TASK.LISTAR_APPS;
                } else if (type.equalsIgnoreCase(("get_live_match"))) {
                    ret = TASK.GET_LIVE_MATCH;
                } else if (type.equalsIgnoreCase(("listar_equipos"))) {
                    ret = TASK.LISTAR_EQUIPOS;
                } else if (type.equalsIgnoreCase(("listar_menu"))) {
                    ret = TASK.LISTAR_MENU;
                } else if (type.equalsIgnoreCase(("listar_dos_competiciones"))) {
                    ret = TASK.LISTAR_DOS_COMPETICIONES;
                } else if (type.equalsIgnoreCase(("get_adverts"))) {
                    ret = TASK.GET_ADVERTS;
                } else {
                    Log.w("Constants","TASK create not found " + type);
                }
            }
            return ret;
        }
    }

    /**
     * Competitions keyed by the digit code that create matches; CurrentRound keeps one round
     * number per constant and uses the code as its preference key.
     */
    public enum COMPETICION {
        BBVA("1"), ADELANTE("2");

        private String name;

        private COMPETICION(String s) {
            name = s;
        }

        public String toString() {
            return name;
        }

        /**
         * Returns null for any code other than "1" or "2".
         */
        public static COMPETICION create(String type) {
            COMPETICION ret = null;
            if (type.equalsIgnoreCase("1")) {
                ret = COMPETICION.BBVA;
            } else if (type.equalsIgnoreCase("2")) {
                ret = COMPETICION.ADELANTE;
            }
            return ret;
        }
    }

    /**
     * Filter labels whose capitalized names are what toString returns.
     */
    public enum SUBFILTER {
        ALL("All"), RESUMEN("Resumen"), EXTRAS("Extras"), DIRECTO("Directo"), PROGRAMA("Programa");

        private String name;

        private SUBFILTER(String s) {
            name = s;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Season codes held as strings; CurrentRound falls back to SEASON_2014_2015 when no season has
     * been cached.
     */
    public static String SEASON_2013_2014 = "1";
    public static String SEASON_2014_2015 = "2";

    public static String BACKEND = "https://laligatvbackend.appspot.com/_ah/api/laligatv/v1/";
}
