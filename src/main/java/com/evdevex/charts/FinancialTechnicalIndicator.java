package com.evdevex.charts;

public class FinancialTechnicalIndicator {
}
