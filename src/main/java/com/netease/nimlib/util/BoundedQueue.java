/*
 * Fixed-capacity FIFO kept as a singly linked list, with head the oldest entry, tail the newest
 * and size the count. Adding to a full queue drops the oldest entry first, so with capacity 2,
 * adding a, b, c leaves b, c. Nothing is synchronized.
 */
package com.netease.nimlib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 定长队列<br>
 */
public class BoundedQueue<T> {

    private final int capacity;
    private Node head, tail;
    private int size = 0;

    public BoundedQueue(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity invalid");
        }
        this.capacity = capacity;
    }

    /**
     * 向队列中追加数据
     */
    private void append(T t) {
        // On an empty queue head and tail both move to the new node, so a tail still pointing at
        // an already polled node is never linked to.
        if (size == 0) {
            Node node = new Node();
            head = node;
            node.value = t;
            tail = node;
            size++;
        } else if (size > 0) {
            Node node = new Node();
            node.value = t;
            tail.next = node;
            tail = node;
            size++;
        }
    }

    /**
     * 若当前队列未满，则直接追加；若已满，则先删除头节点，再追加；<br>
     */
    public void add(T t) {
        if (getSize() == capacity) {
            poll();
            append(t);
        } else {
            append(t);
        }
    }

    /**
     * 当前队列长度
     */
    public int getSize() {
        return size;
    }

    /**
     * 将队列中的所有数据转换为List，以方便查找
     */
    public List<T> toList() {
        List<T> list = new ArrayList<>(getSize());
        Node start = head;
        while (start != null) {
            list.add(start.value);
            start = start.next;
        }
        return list;
    }

    /**
     * 删除头节点数据，并返回其值
     */
    public T poll() {
        // Polling an empty queue throws ArrayIndexOutOfBoundsException instead of returning null.
        if (size == 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        Node t = head;
        head = head.next;
        size--;
        return t.value;
    }

    /**
     * 清空所有数据，长度恢复为0
     */
    public void clear() {
        while (getSize() != 0) {
            poll();
        }
    }

    /** 队列数据节点 */
    private class Node {
        T value;
        Node next;
    }
}
