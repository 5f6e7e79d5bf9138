/*
 * Empty marker interface that query specifications such as RealmSpecification extend.
 */
package com.ralvevex.app13381.db.specification

interface Specification
