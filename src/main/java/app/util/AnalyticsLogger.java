package app.util;

/**
 * 분석 로깅 유틸리티 클래스
 * - 애플리케이션 이벤트 로깅 (현재 빈 구현)
 */
public class AnalyticsLogger {

    /**
     * 파라미터가 있는 이벤트 로깅
     * @param eventId 이벤트 식별자
     * @param number 이벤트 파라미터 값
     */
    public static void logEventWithParam(String eventId, String number) {
    }

    /**
     * 단순 이벤트 로깅
     * @param eventId 이벤트 식별자
     */
    public static void logEvent(String eventId) {
    }
}
