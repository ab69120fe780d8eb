/*
 * Generates a fake history of daily summaries spanning the last 91 days up to today, with gaps, so
 * the display has data without real records.
 */
package com.study.vascular.manager;

import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

public class MockDataGenerator {

    public static List<DayDetect> generateMockDayDetects() {
        // 数据起始日期为今天的前90天
        long dateTime = DateUtils.getDayStartMillis(System.currentTimeMillis());
        List<DayDetect> mockDayDetects = new ArrayList<>(0);
        // Days 25–29, 50–59 and 75 are skipped, so 91 - 5 - 10 - 1 = 75 records come out. type
        // only marks skipped days and is never stored.
        for (int i = 0; i < 91; i++) {
            int type = 1;
            if (i >= 25 && i < 30) {
                type = 0;
            }
            if (i >= 50 && i < 60) {
                type = 0;
            }
            if (type == 0) {
                continue;
            }
            if (i == 75) {
                continue;
            }
            DayDetect dayDetect = new DayDetect();
            // Day i lies 90 - i days before today's start, so i = 90 is today. The int product, at
            // most 7,776,000, is widened by 1000L before it could overflow.
            dayDetect.setTime(dateTime - (90 - i) * 24 * 60 * 60 * 1000L);

            // randomAverage gives a value in [7, 10), and max and min are set one above and one
            // below the rounded value.
            float averageCells = TextSpanUtils.roundToOneDecimal(randomAverage());
            dayDetect.setAvg(averageCells);
            dayDetect.setMax(averageCells + 1);
            dayDetect.setMin(averageCells - 1);
            mockDayDetects.add(dayDetect);
        }
        return mockDayDetects;
    }

    private static float randomAverage() {
        return (float) (7 + Math.random() * 3);
    }

}
