/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the base of the SDK's service
 * implementations; each call takes a new transaction number, which its requests carry.
 */
package com.netease.nimlib.invocation;

import java.util.concurrent.atomic.AtomicLong;

public class BaseService {

    private static final AtomicLong transactions = new AtomicLong();

    protected long getTransaction() {
        return transactions.incrementAndGet();
    }
}
