package com.libs.chat.message;

// Dữ liệu rổng của Client hoặc Server muốn sử dụng để truyền đi hoặc muốn lấy về
public class Other {
}
