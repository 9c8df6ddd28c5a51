package com.pelranor.o2o.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class NumberGenerator {

    /**
     * A trade number: the current time as "yyyyMMddHHmmss" followed by four random digits.
     */
    public static String generate() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", new Random().nextInt(10000));
    }
}
