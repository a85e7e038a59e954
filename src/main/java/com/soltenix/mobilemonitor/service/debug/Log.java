/*
 * Holds one log's file name, its content as a list of lines and a non-negative size. Equality and
 * hashing cover all three, with the lines compared in order.
 */
package com.soltenix.mobilemonitor.service.debug;

import com.soltenix.mobilemonitor.common.CommonUtils;

import java.util.List;

public class Log {

    private String name;
    private List<String> content;
    private long size;

    public Log(String name, List<String> content, long filesSize) {

        CommonUtils.assertNotNull(name, "Parameter 'name' must not be null");
        CommonUtils.assertNotNull(content, "Parameter 'content' must not be null");
        CommonUtils.assertNotNegative(filesSize, "Parameter 'filesSize' must not be negative");

        this.name = name;
        this.content = content;
        // The constructor parameter filesSize is stored here and returned by getFileSize.
        this.size = filesSize;
    }

    public String getFileName() {
        return name;
    }

    public List<String> getContent() {
        return content;
    }

    public long getFileSize() {
        return size;
    }

    @Override
    public String toString() {
        return "Log{" +
                "name='" + name + '\'' +
                ", content=" + content +
                ", size=" + size +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
        Log log = (Log) o;
        
        if (size != log.size) return false;
        if (!name.equals(log.name)) return false;
        return content.equals(log.content);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + content.hashCode();
        // Folds the 64-bit size into an int by XORing its high 32 bits into the low ones; for
        // example, a size of 5 gives 5.
        result = 31 * result + (int) (size ^ (size >>> 32));
        return result;
    }
}
