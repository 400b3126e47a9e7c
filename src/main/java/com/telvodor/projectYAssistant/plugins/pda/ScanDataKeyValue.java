package com.telvodor.projectYAssistant.plugins.pda;

class ScanDataKeyValue {
    // 实体类用于存储键值对
    public String dataKey;

    public int dataType; // 1 is normal string, 2 is byte array

    public ScanDataKeyValue(String dataKey, int dataType) {
        this.dataKey = dataKey;
        this.dataType = dataType;
    }
}
