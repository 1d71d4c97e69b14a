package com.jaldalix.school.bean;

/**
 * Statistics reply of statisticsVideoRelatedInfo; the video screens only check the response code.
 */
public class StatisticsVideoRelatedInfo {
}
