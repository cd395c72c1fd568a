var parts = document.querySelectorAll("header, footer, nav");
for (var i = 0; i < parts.length; i++) {
    parts[i].style.display = "none";
}
